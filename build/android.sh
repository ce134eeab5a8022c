#!/usr/bin/env bash
# Android part of the build (run by Maven in generate-sources, after the AARs are copied to target/aar):
# - puts each AAR's classes (classes.jar and libs/*.jar) into target/aar-classes and target/classes, since Maven
#   puts no AAR on a class path; Glide 3 and multipicker are jetified on the way (build/jetify.py);
# - runs Debian's aapt over the app's res and every library AAR's res: R.java for the app's package and each
#   library package, and the resource apk that Robolectric loads (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "installing Debian's aapt and android-framework-res"
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi

# Up to date: nothing under res, the manifest or the pom is newer than the resource apk.
if [ -f "$T/resources.ap_" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml pom.xml build/android.sh -newer "$T/resources.ap_" 2>/dev/null | head -n 1)" ]; then
  cp -a "$T/aar-classes/." "$T/classes/"
  exit 0
fi
rm -rf "$T/aar-classes" "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-classes" "$T/aar-res" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res_args=(); packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="$T/aar-x/$name"; rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] || continue
    case "$name" in
      multipicker-*) python3 build/jetify.py "$jar" "$T/aar-classes" ;; # it names android.support.v4 classes
      *) unzip -qq -o "$jar" -d "$T/aar-classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ] ;;
    esac
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -n 1)
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    mv "$tmp/res" "$T/aar-res/$name"
    res_args+=(-S "$T/aar-res/$name")
  fi
  [ -n "$pkg" ] && packages+=("$pkg")
done
rm -rf "$T/aar-x"
for jar in "$T"/jetify/*.jar; do python3 build/jetify.py "$jar" "$T/aar-classes"; done
# core 1.9.0 declares <attr name="android:lStar"/> in a styleable: aapt 1 knows no android:lStar.
sed -i 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' "$T"/aar-res/core-1.9.0/values/values.xml
# Newer AARs write ids as <id name="x"/>, a form aapt 1 does not read.
find "$T/aar-res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
cp -a "$T/aar-classes/." "$T/classes/"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.netfi.delivery.courier | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.netfi.delivery.courier
PROPS
