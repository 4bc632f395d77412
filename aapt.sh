#!/usr/bin/env bash
# Does what Android's build tools would, for Maven: unpacks the AARs that Maven copied (their classes
# onto the class path, their resources patched for Debian's aapt v1), links the app's and every
# library's resources into R classes and one resource package, and writes the test_config.properties
# by which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-x
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/assets
res=(-S src/main/res)
pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes -x 'META-INF/*'; fi
  done
  # The old support library's compat part is there for its classes; its resources repeat androidx core's.
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && [ "$(basename "$d")" != support-compat ]; then
    find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e \
      's{<id name=}{<item type="id" name=}g; s{<attr\b[^>]*name="android:[^>]*>}{(my $a = $&) =~ s/\s+format="[^"]*"//; $a}ge' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
for aar in $t/aar-test/*.aar; do
  unzip -qo -p "$aar" classes.jar > $t/aar-x/test.jar
  unzip -qo $t/aar-x/test.jar -d $t/test-classes -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A $t/assets -F $t/resources.ap_
# The app keeps its own copy of the Manifest class that aapt writes for the declared permission.
rm $t/generated-sources/r/com/ixdatix/PDMalaviyaCollege/Manifest.java
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.ixdatix.PDMalaviyaCollege
PROPS
