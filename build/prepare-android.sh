#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, copies
# the sources that compile (src/main/java less build/excluded.txt, and stubs/src/main/java) into
# target/build-src, and makes R with aapt from the manifest and the app's and the AARs' resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# AARs: classes.jar and libs/*.jar into target/classes (test-only ones into target/test-classes)
mkdir -p $T/aar $T/classes $T/test-classes
for aar in $T/aars-all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  out=$T/test-classes
  [ -f "$T/aars/$name.aar" ] && out=$T/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
done
rm -f $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA

# Sources that compile
rm -rf $T/build-src; mkdir -p $T/build-src
cp -r src/main/java/. $T/build-src/
[ -d stubs/src/main/java ] && cp -r stubs/src/main/java/. $T/build-src/
if [ -f build/excluded.txt ]; then
  (cd $T/build-src && sed -e 's/\s*#.*//' -e '/^\s*$/d' ../../build/excluded.txt | tr '\n' '\0' | xargs -0 rm -f)
fi

# BuildConfig's version is the manifest's, stated there once
code=$(sed -n 's/.*android:versionCode="\([0-9]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
name=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
sed -i "s|^\(.*VERSION_CODE and VERSION_NAME:.*\)$|\1\n  public static final int VERSION_CODE = $code;\n  public static final String VERSION_NAME = \"$name\";|" \
  $T/build-src/com/dorvira/teamup/hshi/BuildConfig.java

# R: the app's and every AAR's that has resources, ids kept constant
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
res_args=()
[ -d src/main/res ] && res_args+=(-S src/main/res)
pkgs=()
for dir in $T/aar/*/; do
  [ -f "$T/aars/$(basename "$dir").aar" ] || continue
  if [ -s "$dir/R.txt" ]; then
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  "${res_args[@]}" "${assets[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I $FRAMEWORK -F $T/resources.ap_

# Robolectric's view of the app
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dorvira.teamup.hshi
PROPS
