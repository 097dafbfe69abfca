#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar: their classes go on the
# class path (androidx.test's into the test classes, where Robolectric looks for them), and aapt
# links the app's resources with theirs into target/app887242.ap_ and the R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-unpacked
res=() pkgs=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-unpacked/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  dest=$t/classes
  case "$name" in androidx.test.*) dest=$t/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J $t/generated-sources/r -F $t/app887242.ap_
