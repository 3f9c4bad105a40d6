#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AAR dependencies onto the class path, jetifies the
# ones built on the old support library, and runs Debian's aapt to make every R class and the
# resource APK that Robolectric reads.
set -euo pipefail
T="$1"; B="$(cd "$(dirname "$0")/.." && pwd)"
X="$T/aar-x"; R="$T/generated-sources/r"
rm -rf "$X" "$R"; mkdir -p "$X" "$R" "$T/classes" "$T/test-classes/com/android/tools"
JETIFY="arouter-api|vlayout|album|mediascanner|springindicator"
TOOLS="$T/tools/asm.jar:$T/tools/asm-commons.jar"
res=(); pkgs=()
for aar in "$T"/aar/all/*.aar; do
  n=$(basename "$aar" .aar); d="$X/$n"
  unzip -q -o "$aar" -d "$d"
  jars=("$d/classes.jar"); [ -d "$d/libs" ] && jars+=("$d"/libs/*.jar)
  if [[ "$n" =~ ^($JETIFY)- ]]; then
    java -cp "$TOOLS" "$B/build/Jetify.java" "$T/tools/jetifier-core.jar" "$d" "${jars[@]}"
  fi
  if [ -f "$T/aar/main/$n.aar" ]; then out="$T/classes"; else out="$T/test-classes"; fi
  for j in "${jars[@]}"; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
  done
  if [ -d "$d/res" ] && [ "$out" = "$T/classes" ]; then
    # aapt 1 rejects <id name=…/> in values files
    { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g'
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra="com.miritix.skdy.android.base:com.dorvevia.camera:com.aliyun.vodplayer"
for p in "${pkgs[@]}"; do extra="$extra:$p"; done
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$B/src/main/res" "${res[@]}" \
  --extra-packages "$extra" -J "$R" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.miritix.skdy.android.teacher
P
