#!/usr/bin/env bash
# Run by Maven in the initialize phase, after maven-dependency-plugin has copied every AAR to
# target/aar. Unpacks each AAR, puts its classes on the class path (target/classes, or
# target/test-classes for test-only AARs), runs aapt to make R.java for the app and each library
# package, and the resource apk that Robolectric reads through test_config.properties. The app's
# font, assets/misaki_gothic.ttf, is a copy of Debian's fonts-misaki font, made here.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
# AARs that only the tests need (Robolectric brings them); their classes go to target/test-classes.
test_only='^androidx\.'

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [[ $name =~ $test_only ]]; then out=$target/test-classes; else out=$target/classes; fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  [[ $name =~ $test_only ]] && continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
  fi
done

mkdir -p "$target/assets"
cp /usr/share/fonts/truetype/misaki/misaki_gothic.ttf "$target/assets/misaki_gothic.ttf"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" -A src/main/assets -A "$target/assets" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=net.garvalor.dotpictgames
EOF
