#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin copied the AARs:
#   target/aar/*.aar       compile+runtime scope AARs
#   target/aar-test/*.aar  all AARs incl. test scope (only the test-only ones are used from here)
# 1. unzips each AAR; its classes.jar (+ libs/*.jar) goes into target/classes (test-only AARs: target/test-classes),
# 2. runs Debian's aapt over app + AAR res/ -> R.java for the app package and every AAR package + a resource apk,
# 3. writes Robolectric's build-system config (com/android/tools/test_config.properties) onto the test classpath.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
unpack() { # $1 = .aar, $2 = where its classes go
  local d=${1%.aar}
  rm -rf "$d" && unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -x 'META-INF/*' -d "$2" 2>/dev/null  # (stderr: 'caution: excluded filename not matched')
  done
  return 0
}
for a in "$T"/aar/*.aar; do
  unpack "$a" "$T/classes"
  d=${a%.aar}
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for a in "$T"/aar-test/*.aar; do
  [ -e "$T/aar/${a##*/}" ] || unpack "$a" "$T/test-classes"
done
# AARs are built with aapt2; rewrite the aapt2-only constructs they use so aapt v1 accepts them:
#  <id name="x"/>                      -> <item type="id" name="x"/>
#  <attr format=".." name="android:x"/> in a styleable -> <attr name="android:x"/> (v1: "already defined")
#  <macro name="m">v</macro> + @macro/m -> v inlined, definitions dropped (material >= 1.7)
#  <dimen name="x">30%</dimen>         -> <item type="dimen" format="fraction" ...> (v1: "Fraction types not allowed")
#  "@id/x" in layout/xml files         -> "@+id/x" (aapt2 accepts forward references to ids, v1 does not)
vals=$(find "$T"/aar/*/res -path '*/values*/*.xml')
sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
          -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' $vals
sed -n -E 's#.*<macro name="([^"]*)">([^<]*)</macro>.*#s|@macro/\1([<"])|\2\\1|g#p' $vals > "$T/macros.sed"
if [ -s "$T/macros.sed" ]; then
  grep -rlZ '@macro/' "$T"/aar/*/res | xargs -0 sed -i -E -f "$T/macros.sed"
  sed -i '/<macro name=/d' $vals
fi
find "$T"/aar/*/res -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
extra=$(IFS=:; echo "${pkgs[*]}")
# R classes the code names outside the app package: jwplayer cast strings, com.facebook.R.id.chronometer
extra+=:com.longtailvideo.jwplayer.chromecast:com.facebook
# Debian's framework-res.apk is API 29; framework-supplement/ (generated once from the API 35 public ids)
# is a stub 'android' package with the API 30-35 public ids (android:lStar, ...) that AndroidX resources use.
aapt package -f -x -M framework-supplement/AndroidManifest.xml -S framework-supplement/res -F "$T/framework-supplement.apk"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -I "$T/framework-supplement.apk" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" 2> "$T/aapt.log" ||
  { grep -v '^ResourceType W' "$T/aapt.log" >&2; exit 1; }  # 'ResourceType W' lines: harmless noise from the 2nd -I
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.THENEWSJUNKIE
PROPS
