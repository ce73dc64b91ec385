// Stand-in for the AlertView library (no registry serves it): how an action's button looks.
package com.irozon.alertview;

public enum AlertActionStyle {
    DEFAULT, POSITIVE, NEGATIVE
}
