#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs copied to target/aar, puts their classes on
# the class path, and makes R and the resource package target/app.ap_ with Debian's aapt.
set -e
cd target
rm -rf aar/x generated-sources/r && mkdir -p aar/x classes test-classes generated-sources/r
res=() pkgs=
for a in aar/*.aar; do
  d=aar/x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  case $a in *androidx.test*) out=test-classes ;; *) out=classes ;; esac
  unzip -qo "$d/classes.jar" -d $out
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${pkgs#:}" -J generated-sources/r -F app.ap_
