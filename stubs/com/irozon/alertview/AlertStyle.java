// Stand-in for the AlertView library (no registry serves it): where the alert appears.
package com.irozon.alertview;

public enum AlertStyle {
    BOTTOM_SHEET
}
