#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks each AAR's classes into
# target/classes and links the app's and the libraries' resources with Debian's aapt into R and
# target/resources.ap_, which Robolectric loads through test_config.properties.
set -e
rm -rf target/aar
mkdir -p target/aar target/classes target/generated-sources/r target/test-classes/com/android/tools
res=''; packages=''; sep=''
for aar in target/aars/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes -x 'META-INF/*'; fi
  done
  if [ -d "$dir/res" ]; then
    res="$res -S $dir/res"
    packages="$packages$sep$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    sep=:
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=fight.tips.ingstance\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" \
  > target/test-classes/com/android/tools/test_config.properties
