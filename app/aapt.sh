#!/usr/bin/env bash
# Makes BuildConfig.java, R.java (the app's and every library's, with the app's ids) and the packaged resources that
# Robolectric loads, from $1 (AndroidManifest.xml, res/) and the AARs unpacked in $2, into $3.
set -euo pipefail
main=$1 aars=$2 target=$3
libs=()
for res in "$aars"/*/res; do libs+=(-S "$res"); done
rm -rf "$target/generated-sources/android" && mkdir -p "$target/generated-sources/android" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${libs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(paste -sd: "$aars/packages")" \
    -J "$target/generated-sources/android" -F "$target/resources.ap_"
# The project's own Manifest.java names the C2D_MESSAGE permission; aapt's twin stays out
find "$target/generated-sources/android" -name Manifest.java -delete
cat > "$target/generated-sources/android/com/garvovik/fakir/user/android/BuildConfig.java" <<JAVA
package com.garvovik.fakir.user.android;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
JAVA
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_custom_package=com.garvovik.fakir.user.android
PROPS
