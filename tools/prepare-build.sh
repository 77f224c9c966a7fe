#!/usr/bin/env bash
# Run by maven-antrun in generate-sources (see pom.xml), from the repo root.
# 1. build-excludes.txt -> target/build-excludes.clean (comments and blank lines dropped) for the source sync.
# 2. Drops the app's own classes (and test classes) from target, so that a file deleted or excluded since the last build
#    leaves no class behind (the Kotlin compile writes them all again).
# 3. Unpacks the AARs' classes.jar and libs/*.jar onto target/classes (test-only AARs onto target/test-classes).
# 4. Builds target/resources.ap_ and the library R classes with aapt (only when res/, the manifest or the AARs change),
#    from the app manifest plus ui-test-manifest's ComponentActivity (target/merged-manifest).
# 5. Writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail

ROOT=$(pwd)
T=$ROOT/target
MANIFEST=$ROOT/src/main/AndroidManifest.xml
RES=$ROOT/src/main/res
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/aapt
X=$T/aar/x

mkdir -p "$T/classes" "$T/test-classes" "$GEN"

# 1
if [ -f build-excludes.txt ]; then
  sed -e 's/#.*//' -e 's/^[[:space:]]*//' -e 's/[[:space:]]*$//' build-excludes.txt | grep -v '^$' > "$T/build-excludes.clean" || true
else
  : > "$T/build-excludes.clean"
fi

# 2
rm -rf "$T/classes/com/example" "$T/test-classes/com/example"

# 3
unpack() { # $1 aar file, $2 classes dir
  local name d
  name=$(basename "$1" .aar)
  d=$X/$name
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF'
  if [ -d "$d/libs" ]; then
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF'; done
  fi
  if [ -d "$d/res" ]; then
    # aapt v1 quirks: <id name=".."/> in library values; android:lStar (API 31) is not in the API-29 framework
    find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"\s*\/>/d'
  fi
  return 0
}
AARS_NOW=$(cd "$T/aar" && ls main all 2>/dev/null | tr '\n' ' ')
if [ ! -f "$T/classes/.aars" ] || [ ! -f "$T/test-classes/.aars" ] || [ "$(cat "$T/classes/.aars")" != "$AARS_NOW" ]; then
  echo "[prepare-build] unpacking AARs"
  rm -rf "$X"
  for a in "$T"/aar/main/*.aar; do unpack "$a" "$T/classes"; done
  for a in "$T"/aar/all/*.aar; do
    [ -f "$T/aar/main/$(basename "$a")" ] || unpack "$a" "$T/test-classes"
  done
  echo "$AARS_NOW" > "$T/classes/.aars"
  echo "$AARS_NOW" > "$T/test-classes/.aars"
  rm -f "$T/resources.ap_"
fi

# 4 the merged manifest (as a debug build merges it): the app's, plus ui-test-manifest's ComponentActivity
#   that createComposeRule launches. Robolectric reads the manifest from the resource APK.
MERGED=$T/merged-manifest/AndroidManifest.xml
mkdir -p "$T/merged-manifest"
{
  sed -n '1,/<\/application>/p' "$MANIFEST" | sed '$d'
  for m in "$X"/ui-test-manifest-*/AndroidManifest.xml; do
    [ -f "$m" ] && sed -n '/<application>/,/<\/application>/p' "$m" | sed '1d;$d'
  done
  sed -n '/<\/application>/,$p' "$MANIFEST"
} > "$MERGED.tmp"
if cmp -s "$MERGED.tmp" "$MERGED"; then rm "$MERGED.tmp"; else mv "$MERGED.tmp" "$MERGED"; fi

if [ ! -f "$T/resources.ap_" ] || [ -n "$(find "$RES" "$MERGED" -newer "$T/resources.ap_" -print -quit)" ]; then
  echo "[prepare-build] aapt package"
  args=() pkgs=()
  for a in "$T"/aar/main/*.aar; do
    d=$X/$(basename "$a" .aar)
    [ -d "$d/res" ] && args+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
  extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
  rm -rf "$GEN"; mkdir -p "$GEN"
  aapt package -f -m --auto-add-overlay --non-constant-id -M "$MERGED" -I "$FRAMEWORK" \
    -S "$RES" "${args[@]}" --extra-packages "$extra" -J "$GEN" -F "$T/resources.ap_.tmp"
  # the handwritten src/main/java/com/example/R.java is the app's R (its ids are pinned by res/values/public.xml)
  rm -f "$GEN/com/example/R.java"
  # androidx.core reads ColorStateListItem_android_lStar: give it the index of the app-namespace lStar
  CORE_R=$GEN/androidx/core/R.java
  if [ -f "$CORE_R" ] && ! grep -q 'ColorStateListItem_android_lStar' "$CORE_R"; then
    idx=$(sed -n 's/.*int ColorStateListItem_lStar *= *\([0-9]*\);.*/\1/p' "$CORE_R" | head -1)
    sed -i "0,/public static int ColorStateListItem_lStar/s//public static int ColorStateListItem_android_lStar = $idx;\n        &/" "$CORE_R"
  fi
  mv "$T/resources.ap_.tmp" "$T/resources.ap_"
fi

# 5
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MERGED
android_resource_apk=$T/resources.ap_
android_custom_package=com.example
EOF
