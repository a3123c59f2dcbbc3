#!/bin/sh
# Runs in the build (generate-sources): unpacks the AARs, compiles the app's and the AARs' resources
# with Debian's aapt into one resource apk plus R.java files, and lays out in target/build-src the
# sources the build takes: src/main/java less the files named in tools/excluded-sources.txt.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/generated-sources/r

# unpack each AAR once (keyed by its checksum)
for f in $T/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  sum=$(cksum < "$f")
  if [ "$(cat "$d/.sum" 2>/dev/null)" != "$sum" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] || (cd "$d" && mkdir -p empty && jar cf classes.jar -C empty .)
    echo "$sum" > "$d/.sum"
  fi
done

# aapt: the app's res first (it wins), then each AAR's res; R for the app and each library package
# with resources, and for the app's two other R packages the code names.
res="-S src/main/res"
pkgs="com.rensarix.base_source:com.sdk"
for d in $T/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  $res $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$pkgs"

# the sources the build takes
rm -rf $T/build-src && mkdir -p $T/build-src
cp -as "$PWD/src/main/java/." $T/build-src/
sed -e 's/#.*//' -e 's/[[:space:]]*$//' tools/excluded-sources.txt | grep -v '^$' | while read -r p; do
  rm -rf "$T/build-src/$p"
done
rm -rf $T/aar-files
