#!/usr/bin/env bash
# Run by Maven in target/: unpacks the support library's AARs, puts their classes in
# target/classes, and has aapt compile the app's resources with the libraries' res/ folders into
# resources.ap_ (read by Robolectric) and R sources into generated-sources/r.
set -e
base=$(cd .. && pwd)
mkdir -p classes generated-sources/r test-classes/com/android/tools
for a in aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
done
aapt package -f -m --auto-add-overlay -J generated-sources/r \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  -S aars/com.android.support.appcompat-v7/res \
  -S aars/com.android.support.coordinatorlayout/res \
  -S aars/com.android.support.support-compat/res \
  -A "$base/src/main/assets" \
  --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.compat \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
echo "android_resource_apk=$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
