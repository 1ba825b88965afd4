#!/usr/bin/env bash
# Android resources for a Maven-only build (no Gradle, no SDK); exec-maven-plugin runs it in generate-sources.
# 1. unzips every AAR copied by maven-dependency-plugin; its classes.jar (+libs/*.jar) goes into target/classes
#    (target/aars: compile+runtime scope) or target/test-classes (target/test-aars: e.g. androidx.test:monitor);
# 2. aapt v1 compiles src/main/res + each AAR's res/ against framework-res.apk: R.java for the app package and
#    every library package with resources -> target/generated-sources/r; binary resources -> target/resources.ap_.
set -euo pipefail
BASE=$1 OUT=$2
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "need aapt and $FRAMEWORK_RES: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
GEN=$OUT/generated-sources/r EXPLODED=$OUT/aars-exploded
rm -rf "$GEN" "$EXPLODED"; mkdir -p "$GEN" "$EXPLODED" "$OUT/classes" "$OUT/test-classes"

# AARs built by AGP 4+ hold XML that only aapt2 takes; rewrite to aapt v1:
#  <id name="x"/> -> <item type="id" name="x"/>;  <attr format=".." name="android:x"/> -> <attr name="android:x"/>
#  (aapt v1: 'Attribute "android:x" has already been defined');  "@id/x" -> "@+id/x" outside values/
#  (aapt v1 cannot resolve forward references to ids).
aapt2_to_aapt1() {
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
}
explode() {  # explode <aar> <classes dir>; prints the exploded dir
  local dir=$EXPLODED/$(basename "$1" .aar) j
  unzip -qo "$1" -d "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  if [ -d "$dir/res" ]; then aapt2_to_aapt1 "$dir/res"; fi
  echo "$dir"
}
res=(-S "$BASE/src/main/res") pkgs=()   # first -S wins a conflict: the app's res before the libraries'
for aar in "$OUT"/aars/*.aar; do
  dir=$(explode "$aar" "$OUT/classes")
  if [ -d "$dir/res" ]; then   # an AAR without res/ needs no R class
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
for aar in "$OUT"/test-aars/*.aar; do
  if [ -f "$aar" ]; then explode "$aar" "$OUT/test-classes" >/dev/null; fi
done
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" "${res[@]}" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" -J "$GEN" -F "$OUT/resources.ap_"
echo "aapt: ${#pkgs[@]} AARs with res/; R for the app + each of their packages -> $OUT/resources.ap_"
