#!/usr/bin/env bash
# Puts the classes of each AAR in target/aar on the class path (target/classes) and makes R for the
# app and every library with resources, plus target/resources.ap_ for Robolectric.
set -eu
cd "$(dirname "$0")/.."
work=target/aar-unpacked
mkdir -p "$work" target/classes target/generated-sources/r
args=() packages=()
for aar in target/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$work/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes -x 'META-INF/*' || true
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes -x 'META-INF/*' || true
        done
    fi
    if [ -d "$dir/res" ]; then
        args+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
