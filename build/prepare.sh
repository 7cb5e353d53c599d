#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs of the compile classpath, rewrites the classes of vlayout
# and SmartRefreshLayout from android.support to androidx (build/jetify.rules), copies their resources with the three rewrites aapt 1 needs, and makes R and the
# resource package with Debian's aapt.
# Arguments: <folder of the AAR files> <jarjar classpath> <project dir>
set -euo pipefail
AARS="$1"; JJ="$2"; BASE="$3"; T="$BASE/target"
rm -rf "$T/aars" "$T/aar-classes" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/aar-classes" "$T/generated-sources/r"
RES_ARGS=(); PKGS="com.prirerex.xiaoyi:com.zj.test"
for f in "$AARS"/*.aar; do
  name=$(basename "$f" .aar); d="$T/aars/$name"
  mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  if [[ "$name" == vlayout-* || "$name" == refresh-* ]]; then
    java -cp "$JJ" org.pantsbuild.jarjar.Main process "$BASE/build/jetify.rules" "$d/classes.jar" "$d/classes-x.jar"
    mv "$d/classes-x.jar" "$d/classes.jar"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [[ -f "$j" ]]; then unzip -q -o "$j" -d "$T/aar-classes"; fi
  done
  if [[ -d "$d/res" ]] && [[ -n "$(ls -A "$d/res")" ]]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$pkg"
  fi
done
aapt package -f -m -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" --auto-add-overlay \
  --extra-packages "$PKGS" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
