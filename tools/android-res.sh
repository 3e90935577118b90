#!/usr/bin/env bash
# Android resources and AAR classes for the Maven build; run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin has copied every AAR dependency to target/aar/ (it cannot unpack .aar).
# $1: a class path holding com.android.tools.build.jetifier:jetifier-processor (exec's <classpath/>).
#  1. AARs still built on the old support library (android/support/* beyond annotations) are jetified
#  2. each AAR's classes.jar and libs/*.jar -> target/classes (so on every compile and test class path)
#  3. aapt2 compiles each AAR's res/ and src/main/res and links them (AARs as overlays, the app last)
#     against Debian's API 29 framework-res.apk, pinning every id of the checked-in R.java files
#  4. R classes for each AAR package, with the linked ids, compiled into target/classes; none for the
#     app package nor for a package that has a checked-in R.java
#  5. com/android/tools/test_config.properties tells Robolectric where the APK and manifest are
set -euo pipefail
cd "$(dirname "$0")/.."
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target O=target/res
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP=$(pkg src/main/AndroidManifest.xml)
rm -rf "$O" "$T"/aar/*/; mkdir -p "$O/flat" "$O/r" "$T/classes" "$T/test-classes/com/android/tools"

jet=()
for a in "$T"/aar/*.aar; do
  d=${a%.aar}; unzip -qqo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ] && unzip -p "$j" | grep -aoE 'android/support/[a-z0-9]+/' | grep -qv annotation/; then
      jet+=("$a" "$a.jetified"); break
    fi
  done
done
if [ ${#jet[@]} -gt 0 ]; then
  java -cp "$1" tools/Jetify.java "${jet[@]}"
  for ((i = 0; i < ${#jet[@]}; i += 2)); do
    a=${jet[i]}; mv "${jet[i+1]}" "$a"; rm -rf "${a%.aar}"; unzip -qqo "$a" -d "${a%.aar}"
  done
fi

overlays=() assets=() pkgs=()
for a in "$T"/aar/*.aar; do
  d=${a%.aar}/
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d"res ]; then
    n=$(basename "$d"); aapt2 compile --dir "$d"res -o "$O/flat/$n.zip"; overlays+=(-R "$O/flat/$n.zip")
  fi
  if [ -d "$d"assets ]; then assets+=(-A "$d"assets); fi
  p=$(pkg "$d"AndroidManifest.xml)
  if [ -n "$p" ] && [ "$p" != "$APP" ] && [ ! -f "src/main/java/${p//.//}/R.java" ]; then pkgs+=("$p"); fi
done
mapfile -t pkgs < <(printf '%s\n' "${pkgs[@]}" | sort -u)
if [ -d src/main/res ]; then aapt2 compile --dir src/main/res -o "$O/flat/app.zip"; overlays+=(-R "$O/flat/app.zip"); fi
if [ -d src/main/assets ]; then assets+=(-A src/main/assets); fi

# stable ids: every int field of the checked-in R.java files (not styleable indices) as APP:type/name;
# a resource name with dots (styles: R.style.Theme_X is Theme.X) is found back in the XML
{ grep -rhoE 'name="[^"]*\.[^"]*"' --include='*.xml' src/main/res "$T"/aar/*/res 2>/dev/null || true; } \
  | sed 's/name="\(.*\)"/\1/' | sort -u > "$O/dotted.txt"
awk -v P="$APP" '
  FILENAME == ARGV[1] { k = $0; gsub(/\./, "_", k); real[k] = $0; next }
  /static final class [A-Za-z_]+/ { t = $0; sub(/.*class +/, "", t); sub(/[^A-Za-z_].*/, "", t) }
  t != "styleable" && match($0, /int +[A-Za-z0-9_]+ *= *(0x[0-9A-Fa-f]+|[0-9]+) *;/) {
    s = substr($0, RSTART + 3, RLENGTH - 3); gsub(/[ ;]/, "", s); split(s, kv, "=")
    n = kv[1]; if (n in real) n = real[n]
    if (kv[2] ~ /^0x/) printf "%s:%s/%s = %s\n", P, t, n, tolower(kv[2])
    else printf "%s:%s/%s = 0x%08x\n", P, t, n, kv[2]
  }' "$O/dotted.txt" $(find src/main/java -name R.java | sort) > "$O/stable-ids.txt"

extra=$(IFS=:; echo "${pkgs[*]:1}")
aapt2 link -o "$O/resources.apk" -I "$FW" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${overlays[@]}" "${assets[@]}" \
  --stable-ids "$O/stable-ids.txt" --emit-ids "$O/ids.txt" \
  --java "$O/r" --custom-package "${pkgs[0]}" ${extra:+--extra-packages "$extra"}
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$O/r" -name '*.java')

# the next build copies the AARs afresh, so an AAR dropped from the POM leaves nothing behind here
rm -f "$T"/aar/*.aar

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$O/resources.apk
android_custom_package=$APP
PROPS
