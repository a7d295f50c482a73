#!/usr/bin/env bash
# Puts the AAR dependencies' classes on the class path (Maven puts no AAR there) and packages the
# app's resources with theirs through Debian's aapt, writing R for the app and each library.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
res=()
pkgs=()
for kind in main test; do
  dest=$t/classes
  [ "$kind" = test ] && dest=$t/test-classes
  mkdir -p "$dest"
  for aar in "$t"/aar/"$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aar-x/$kind/$(basename "$aar" .aar)
    rm -rf "$d"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$dest" -x "META-INF/*" 2>/dev/null || true
    done
    if [ "$kind" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/app.ap_"
