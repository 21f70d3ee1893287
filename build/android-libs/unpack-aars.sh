#!/usr/bin/env bash
# Unpacks each copied AAR into target/aars/NAME and its classes (classes.jar, libs/*.jar) into target/classes.
set -euo pipefail
target=$(cd "$(dirname "$0")" && pwd)/target
mkdir -p "$target/classes" "$target/aars"
for f in "$target"/aar-files/*.aar; do
  d="$target/aars/$(basename "$f" .aar)"
  [ -f "$d/AndroidManifest.xml" ] && continue
  rm -rf "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$target/classes" -x 'META-INF/*' ; fi
  done
done
