#!/bin/bash
# Explodes the AARs that maven-dependency-plugin copied to target/aar-files, then compiles app + AAR
# resources with Debian's aapt (v1): R.java for the app and for every AAR package (same ids), and
# the resources apk that Robolectric loads.
set -euo pipefail
BASEDIR=$1; TARGET=$2; FRAMEWORK=$3
AARS=$TARGET/aar
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_
# Up to date? (nothing in the manifest, src/main/res, src/main/assets, the AAR set or this script is newer than the apk)
if [ -f "$APK" ] && [ -d "$GEN" ] && [ -z "$(find "$BASEDIR/src/main/AndroidManifest.xml" "$BASEDIR/src/main/res" \
     "$TARGET/aar-files" "$0" $( [ -d "$BASEDIR/src/main/assets" ] && echo "$BASEDIR/src/main/assets") -newer "$APK" -print -quit)" ]; then
  echo "aapt: up to date"; exit 0
fi
rm -rf "$AARS" "$GEN"; mkdir -p "$AARS" "$GEN"
for f in "$TARGET"/aar-files/*.aar; do
  d="$AARS/$(basename "$f" .aar)"; mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
done
# aapt v1 does not know two forms that aapt2 accepts in library values XML:
#  <id name="x"/> (-> <item type="id" name="x"/>), and a format on an android: attr inside a
#  declare-styleable (constraintlayout 2.x: "Attribute "android:alpha" has already been defined").
find "$AARS" -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
# aapt v1 also rejects a forward reference "@id/x" to an id that the same layout declares later
# with "@+id/x" (material 1.4.0 timepicker layouts): turn every "@id/ in library XML into "@+id/.
find "$AARS" -path '*/res/*/*.xml' ! -path '*/res/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
RES=(-S "$BASEDIR/src/main/res")
PKGS=()
for d in "$AARS"/*/; do
  [ -d "${d}res" ] && RES+=(-S "${d}res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx 'com.elsalix.app' | paste -sd: -):com.elsalix
ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$GEN" -F "$APK"
set +x
# aapt writes a javadoc block per styleable in every R.java (153 MB for ~80 packages): strip comments
# (-> ~29 MB) so javac is faster.
find "$GEN" -name R.java -print0 | xargs -0 -r perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g'
# New ids: test classes inline the old R constants and javac sees no change in their sources, so
# they are compiled again.
rm -rf "$TARGET/test-classes" "$TARGET/maven-status/maven-compiler-plugin/testCompile"
