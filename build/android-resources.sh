#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources). Unpacks the AARs that maven-dependency-plugin
# copied to target/aar, puts their classes on the class path, compiles the app's and the libraries'
# resources with Debian's aapt into R.java and target/resources.ap_, and writes the file through
# which Robolectric finds the app.
set -euo pipefail
framework=$1
target=target
unpacked=$target/aar-unpacked
rdir=$target/generated-sources/r
rm -rf "$unpacked" "$rdir"
mkdir -p "$unpacked" "$rdir" "$target/classes" "$target/test-classes"

res_args=()
packages=()
for scope_dir in "$target"/aar/*; do
  scope=$(basename "$scope_dir")
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  for aar in "$scope_dir"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
    [ "$scope" = test ] && continue
    if [ -d "$dir/res" ]; then
      # aapt v1 does not know aapt2's short form <id name="x"/>
      grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' || true
      res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  --extra-packages "$extra" -J "$rdir" -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.king.photo.textgram
EOF
