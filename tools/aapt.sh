#!/bin/bash
# Unpacks the AARs, puts their classes in target/classes and runs Debian's aapt once: R for the app and every
# library (target/generated-sources/r) and the resource apk that Robolectric reads (target/mrstone.ap_).
set -e
aars=$1; target=$2
mkdir -p "$target/classes" "$target/generated-sources/r"
res=(); pkgs=()
for a in "$aars"/*.aar; do
    d=${a%.aar}
    [ -d "$d" ] || unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/classes" -x 'META-INF/*'
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/mrstone.ap_" --extra-packages "$extra"
