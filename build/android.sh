#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aars, target/test-aars): their classes go to
# target/classes (test ones to target/test-classes), their res to target/aar/<name>. Then one aapt
# run makes R for the app and every library package, and the resource .ap_ (with the assets).
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
target=${2:-target}
mkdir -p $target/classes $target/test-classes $target/aar $target/generated-sources/r
unpack() { # aar, classes dir
  local name; name=$(basename "$1" .aar)
  local dir=$target/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$1" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$1" -d "$dir"; touch "$dir/.done"
  fi
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do # 11: no META-INF to leave out
    [ ! -f "$j" ] || unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
  done
}
res=(-S src/main/res) pkgs=()
for aar in $target/aars/*.aar; do
  unpack "$aar" $target/classes
  dir=$target/aar/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in $target/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" $target/test-classes; done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${res[@]}" --extra-packages "$extra" -J $target/generated-sources/r -F $target/resources.ap_ "${assets[@]}"
# the committed Manifest.java holds the JPUSH_MESSAGE permission: keep it, drop aapt's copy
rm -f $target/generated-sources/r/com/nortevan/rainbow2c/Manifest.java
