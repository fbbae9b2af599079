#!/usr/bin/env bash
# Unpacks each AAR in $1/aars: its classes (and libs/*.jar) into $1/classes, its res/ and manifest
# into $1/aar/<name>/ for aapt, and lists every library's package in $1/aar/packages; the classes of
# the test AARs in $1/test-aars go to $1/test-aar-classes.
set -euo pipefail
target=$1
rm -rf "$target/aar" && mkdir -p "$target/aar" "$target/classes"
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes"
    done
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1 >> "$target/aar/packages"
done
rm -rf "$target/classes/META-INF"
# Robolectric's own AARs: classes only, for the app's test class path
rm -rf "$target/test-aar-classes"
for aar in "$target"/test-aars/*.aar; do
    unzip -qq -o -p "$aar" classes.jar > "$target/test-aars/classes.jar"
    unzip -qq -o "$target/test-aars/classes.jar" -d "$target/test-aar-classes"
done
