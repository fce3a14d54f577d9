#!/usr/bin/env bash
# tools/android-build.sh <basedir> <build-dir>   (run by exec-maven-plugin in generate-sources)
#  - unzips every AAR listed by maven-dependency-plugin (target/aars/{main,test}.path, Maven order);
#    classes.jar + libs/*.jar of compile/runtime AARs -> target/classes, of test-only AARs -> target/test-classes
#  - aapt (API-29 framework): src/main/res + src/main/res-common + every AAR res/ -> target/android/resources.ap_ and R.java for each
#    AAR package with resources + tools/extra-r-packages.txt -> target/generated-sources/aapt
#  - writes com/android/tools/test_config.properties (Robolectric binary resources)
set -euo pipefail
BASE=$(cd "$1" && pwd); TARGET=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
# packages of the app's own sources that use R but are not the manifest package
EXTRA_R_PACKAGES=$(grep -v '^#' "$BASE/tools/extra-r-packages.txt" 2>/dev/null | tr '\n' ' ' || true)

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PACKAGE=$(pkg_of "$MANIFEST")

AARS=$TARGET/aars; GEN=$TARGET/generated-sources/aapt; OUT=$TARGET/android
rm -rf "$AARS/x" "$GEN" "$OUT"; mkdir -p "$AARS/x" "$GEN" "$OUT" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

# AAR res/ is written for aapt2; rewrite the few aapt2-only forms that aapt 1 rejects
aapt2_to_aapt1() {
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
}
paths() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }   # (the file has no final newline)
declare -A is_main=()
while read -r a; do is_main[$a]=1; done < <(paths "$AARS/main.path")

res_args=(); res_dirs=(); pkgs=(); i=0
while read -r aar; do
  i=$((i + 1)); d=$AARS/x/$(printf %03d $i)-$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  if [ -n "${is_main[$aar]:-}" ]; then dest=$TARGET/classes; else dest=$TARGET/test-classes; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
  done
  [ -n "${is_main[$aar]:-}" ] || continue            # test-only AARs: classes only
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2_to_aapt1 "$d/res"
    res_args+=(-S "$d/res"); res_dirs+=("$d/res")
  fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(pkg_of "$d/AndroidManifest.xml")"); fi
done < <(paths "$AARS/test.path")

for p in $EXTRA_R_PACKAGES; do pkgs+=("$p"); done
extra=$(printf '%s\n' "${pkgs[@]}" | sed '/^$/d' | { grep -vx "$APP_PACKAGE" || true; } | sort -u | paste -sd: -)

# Framework attrs newer than API 29 that AAR res or the manifest name (android:lStar, androidx.core >= 1.7;
# android:dataExtractionRules): a tiny extra
# "android" package (id 0x01) declares them at their real ids (tools/framework-extra-attrs.txt), passed as 2nd -I
ext=()
if [ -s "$BASE/tools/framework-extra-attrs.txt" ]; then
  X=$OUT/framework-ext; mkdir -p "$X/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$X/AndroidManifest.xml"
  awk '!/^#/ && NF == 3 { a = a sprintf("  <attr name=\"%s\" format=\"%s\"/>\n", $1, $3)
                          p = p sprintf("  <public type=\"attr\" name=\"%s\" id=\"%s\"/>\n", $1, $2) }
       END { printf "<resources>\n%s%s</resources>\n", a, p }' "$BASE/tools/framework-extra-attrs.txt" > "$X/res/values/attrs.xml"
  aapt package -f -x -M "$X/AndroidManifest.xml" -S "$X/res" -F "$X/framework-ext.apk"
  ext=(-I "$X/framework-ext.apk")
fi

# the common module (com.tornebex.common) keeps its own resources beside the app's, compiled in the same run
common_res=(); [ -d "$BASE/src/main/res-common" ] && common_res=(-S "$BASE/src/main/res-common")
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt_run() {  # aapt_run <R.java dir> <R.txt dir> [more aapt args]
  local j=$1 t=$2; shift 2
  aapt package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" -I "$FRAMEWORK" "${ext[@]}" \
    -J "$j" --output-text-symbols "$t" "$@" \
    2> >(grep -v -E 'ResourceType W .*(entry count inconsistent|is beyond type entryCount|is larger than entry count)|Package not found for resource #0101' >&2)
}

# A checked-in R.java for the app package is the source of truth for the app's ids: R.java lists more than res
# holds, so pin each of its entries whose resource exists (generated
# public.xml, overlay after src/main/res), and pin one entry of every other type away from type id 0x01,
# because aapt 1 aborts ("First type is not attr!") when a type other than attr lands on 0x01.
KEPT=$BASE/src/main/java/${APP_PACKAGE//.//}/R.java
pins=()
if [ -f "$KEPT" ]; then
  awk '/static final class/ { t = $0; sub(/.*static final class +/, "", t); sub(/[ {].*/, "", t) }
       t != "styleable" && /static final int [A-Za-z0-9_]+ *= *[0-9]/ {
         n = $0; sub(/.*static final int +/, "", n); v = n; sub(/ *=.*/, "", n); sub(/.*= */, "", v); sub(/[ ;].*/, "", v)
         if (v !~ /^0x/) v = sprintf("0x%08x", v)
         print t, n, tolower(v) }' "$KEPT" > "$OUT/kept.all.txt"
  # pass 1, without pins: which resource types exist, and one name of each
  P1=$OUT/pass1; mkdir -p "$P1/res" "$P1/gen"
  cp -r "$BASE/src/main/res/." "$P1/res/"; rm -f "$P1"/res/values*/public*.xml
  aapt_run "$P1/gen" "$P1" -S "$P1/res" "${common_res[@]}" "${res_args[@]}" > "$P1/log" 2>&1 || { cat "$P1/log" >&2; exit 1; }
  awk 'FNR == NR { if ($1 == "int") have[$2 " " $3] = 1; next } ($1 " " $2) in have' "$P1/R.txt" "$OUT/kept.all.txt" > "$OUT/kept.txt"
  # R.java/R.txt spell "Theme.App" as Theme_App: map back to the real names
  { grep -rhoE --include='*.xml' ' name="[A-Za-z0-9_]+\.[A-Za-z0-9_.]+"' "$BASE/src/main/res" "${common_res[@]:1}" "${res_dirs[@]}" || true; } \
    | sed -E 's/ name="(.*)"/\1/' | sort -u > "$OUT/dotted.txt"
  mkdir -p "$OUT/pins/values"
  awk -f - "$OUT/dotted.txt" "$OUT/kept.all.txt" "$OUT/kept.txt" "$P1/R.txt" > "$OUT/pins/values/public.xml" <<'AWK'
    FILENAME == ARGV[1] { d = $0; gsub(/\./, "_", d); if (!(d in real)) real[d] = $0; next }
    FILENAME == ARGV[2] { used[substr($3, 5, 2)] = 1; next }
    FILENAME == ARGV[3] { pinned[$1] = 1; kept[++k] = $0; next }
    $1 == "int" && $2 != "styleable" && !($2 in pinned) && !($2 in first) { first[$2] = $3; order[++m] = $2 }
    END {
      print "<resources>"
      for (i = 1; i <= k; i++) {
        split(kept[i], f, " "); n = (f[2] in real) ? real[f[2]] : f[2]
        printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", f[1], n, f[3]
        if (f[1] == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", n   # aapt 1: a public id must be a values id
      }
      id = 2                                                                   # 0x01 stays empty (or attr)
      for (i = 1; i <= m; i++) {
        while (sprintf("%02x", id) in used) id++
        t = order[i]; n = (first[t] in real) ? real[first[t]] : first[t]
        printf "  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", t, n, id++
      }
      print "</resources>"
    }
AWK
  pins=(-S "$OUT/pins")
fi

aapt_run "$GEN" "$OUT" -S "$BASE/src/main/res" "${pins[@]}" "${common_res[@]}" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -F "$OUT/resources.ap_"

if [ -f "$KEPT" ]; then
  rm -f "$GEN/${APP_PACKAGE//.//}/R.java"          # the kept R.java is compiled instead
  awk 'FNR == NR { if ($1 == "int") got[$2 " " $3] = $4; next }
       { g = got[$1 " " $2]
         if (g == "") { print "R.java: " $1 "/" $2 " is not a compiled resource"; bad++ }
         else if (g != $3) { print "R.java: " $1 "/" $2 " = " $3 " but aapt gave " g; bad++ } }
       END { if (bad) { print bad " ids of the kept R.java disagree with aapt" ; exit 1 } }' "$OUT/R.txt" "$OUT/kept.txt"
fi

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "android-build: $(wc -l < <(paths "$AARS/test.path")) AARs, ${#res_args[@]} -S args, R packages: $extra"
