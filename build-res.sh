#!/bin/bash
# Unpacks the AARs into the class directories and packages the resources with aapt, making R for the app,
# for each library with resources and for com.pushpole.sdk (not served; its drawables are the app's own).
set -e
out="$1"
base="$(cd "$(dirname "$0")" && pwd)"
aar="$out/aar"
rm -rf "$aar" "$out/generated-sources/r"
mkdir -p "$aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
unpack() {
    local dest="$1" list="$2" a d
    IFS=: read -r -a paths < "$list" || true
    for a in "${paths[@]}"; do
        [ -n "$a" ] || continue
        d="$aar/$(basename "$a" .aar)"
        unzip -q -o "$a" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/*' 2>/dev/null; done
        echo "$d" >> "$aar/$3"
    done
}
: > "$aar/main.list"; : > "$aar/test.list"
unpack "$out/classes" "$out/aars.txt" main.list
unpack "$out/test-classes" "$out/test-aars.txt" test.list
res=(-S "$base/src/main/res")
pkgs="com.pushpole.sdk"
while read -r d; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec perl -0pi -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr $1#g; s#(<attr name="android:[^"]*")\s+format="[^"]*"#$1#g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
        res+=(-S "$d/res")
        pkgs="$pkgs:$(perl -ne 'print $1 if /package="([^"]*)"/' "$d/AndroidManifest.xml")"
    fi
done < "$aar/main.list"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
    --extra-packages "$pkgs" -F "$out/resources.ap_"
