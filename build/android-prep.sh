#!/usr/bin/env bash
# Unpacks each AAR of target/aars.txt, puts its classes into target/classes, and runs Debian's aapt over the
# app's res and every AAR's res: R.java for the app and for each library package, and the resource apk.
set -euo pipefail
T="$1"; cd "$(dirname "$0")/.."
AAR="$T/aar"; R="$T/generated-sources/r"; mkdir -p "$AAR" "$T/classes" "$R"
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (mkdir -p "$2" && cd "$2" && jar xf "$1"); fi; }
res_args=(-S src/main/res); pkgs=()
while read -r line; do
  f=$(echo "$line" | grep -oE '/[^ ]+\.aar' || true); [ -n "$f" ] || continue
  d="$AAR/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    unz "$f" "$d"
    if [ "${AAPT_FIXUP:-0}" = 1 ] && [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr )format="[^"]*" (name="android:[^"]+")#\1\2#g' -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [ -f "$d/classes.jar" ] && unz "$d/classes.jar" "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$T/classes"; done
  case "$line" in *:test*) continue;; esac
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done < "$T/aars.txt"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" $(cat build/r-packages.txt) | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${assets[@]}" \
  "${res_args[@]}" --extra-packages "$extra" -J "$R" -F "$T/resources.ap_"
