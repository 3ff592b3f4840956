#!/usr/bin/env bash
# Build step that Maven runs before compiling (see pom.xml). Maven resolves AARs but puts none on a
# class path, and nothing here runs the Android Gradle plugin, so this does its two jobs by hand:
#  - unpacks each AAR that Maven copied to target/aars and puts its classes (classes.jar, libs/*.jar)
#    into target/classes, where the compiler and the tests find them;
#  - runs Debian's aapt on src/main/res and the AARs' res to make the R classes (the app's, and with
#    --extra-packages those of every AAR package) and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=()
pkgs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes" -x 'META-INF/*' > /dev/null
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  # The AndroidX twins of the support library repeat its resources in other formats, which aapt
  # refuses; their R classes still come from the one table through --extra-packages.
  case "$name" in
    androidx.*) ;;
    *) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;;
  esac
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
# Tells Robolectric where the manifest, the resource apk and the assets are.
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.app.palsports
PROPS
