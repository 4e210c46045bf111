#!/usr/bin/env bash
# Puts each unpacked AAR's classes on this module's output and links the app's resources with the
# AARs' resources (Debian's aapt), writing R for the app and each library, the linked resources and
# Robolectric's test_config.properties.
set -euo pipefail
here=$(pwd)
root=$(cd .. && pwd)
target=$here/target
mkdir -p "$target/classes/com/android/tools" "$target/generated-sources/r"
rm -rf "$target/aars"
for file in "$target"/aar-files/*.aar; do
  mkdir -p "$target/aars/$(basename "$file" .aar)"
  (cd "$target/aars/$(basename "$file" .aar)" && unzip -qo "$file")
done
res_args=()
packages=()
for aar in "$target"/aars/*/; do
  name=$(basename "$aar")
  if [ "$name" = monitor ]; then
    continue # androidx.test's classes go on the test class path alone (app/pom.xml)
  fi
  [ -f "$aar/classes.jar" ] && (cd "$target/classes" && unzip -qo "$aar/classes.jar" -x 'META-INF/*')
  for jar in "$aar"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && unzip -qo "$jar" -x 'META-INF/*')
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # Debian's aapt rejects <id name="x"/>: the same resource as <item type="id" name="x"/>.
    find "$aar/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -A "$root/src/main/assets" -m --auto-add-overlay --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/res.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/res.ap_
android_custom_package=com.dalronor.directions
PROPS
