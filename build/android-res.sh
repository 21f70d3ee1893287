#!/usr/bin/env bash
# Links the app's resources with the unpacked AARs' (Debian's aapt), writes R.java for the app
# and every AAR package, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="${1:-$base/target}"; aars="$base/build/android-libs/target/aars"; gen="$target/generated-sources/r"
tools="$target/generated-test-resources/android/com/android/tools"
mkdir -p "$gen" "$tools"

res_args=(); pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > "$tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=ua.belvavex.mdmaillite
PROPS
