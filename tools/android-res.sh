#!/usr/bin/env bash
# Turns the AARs that Maven copied into target/ into something javac, aapt and Robolectric can
# use, then runs aapt. Run by exec-maven-plugin in generate-sources:
#   bash tools/android-res.sh <basedir> <build-dir> [extra R packages, colon-separated]
# Inputs : <build>/aar-files/*.aar        main AARs   (dependency:copy-dependencies)
#          <build>/test-aar-files/*.aar   test AARs   (androidx.test:monitor, ...)
#          src/main/AndroidManifest.xml, src/main/res, src/main/assets (optional)
# Outputs: <build>/aar/<group.artifact>/  each AAR unpacked, its res made fit for aapt v1
#          <build>/classes/               classes.jar (+ libs/*.jar) of every main AAR
#          <build>/test-aar-classes/      classes.jar of every test AAR (surefire adds it)
#          <build>/generated-sources/r/   R.java for the app package, the extra packages and
#                                         every AAR package that has resources, all with one set of ids
#          <build>/resources.ap_          resource apk: resources.arsc, binary xml, manifest, assets
# Needs: aapt and android-framework-res (apt-get install aapt android-framework-res), unzip.
set -euo pipefail

BASE=${1:?basedir}
BUILD=${2:?build dir}
EXTRA_APP_PKGS=${3:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "android-res: aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res: $FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-res: unzip not found: apt-get install unzip" >&2; exit 1; }

MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
AAR_DIR=$BUILD/aar
GEN=$BUILD/generated-sources/r
APK=$BUILD/resources.ap_

# make AAR resources (written for aapt2) acceptable to aapt v1
sanitize() {
  local res=$1/res
  [ -d "$res" ] || return 0
  # <id name="x"/> -> <item type="id" name="x"/>         aapt v1: "Found tag id where item is expected"
  # <attr format="float" name="android:alpha"/> inside a declare-styleable -> drop the format
  #                                      aapt v1: 'Attribute "android:alpha" has already been defined'
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
  # "@id/x" naming an id that is declared later in the same file -> "@+id/x"
  #                                      aapt v1: "No resource found that matches the given name"
  find "$res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

# unpack every AAR of a folder into its own dir; their jars into <classes>
unpack() { # <dir with .aar files> <classes dest>
  local src=$1 classes=$2 f dir j sum
  [ -d "$src" ] || return 0
  mkdir -p "$classes"
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    dir=$AAR_DIR/$(basename "$f" .aar)
    sum=$(md5sum < "$f" | cut -d' ' -f1)
    if [ "$(cat "$dir/.stamp" 2>/dev/null)" != "$sum" ]; then
      changed=1
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -qo "$f" -d "$dir"
      for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$classes"; fi
      done
      rm -f "$classes/META-INF/MANIFEST.MF" "$classes/module-info.class"
      sanitize "$dir"
      echo "$sum" > "$dir/.stamp"
    fi
  done
}

# (after a dependency is removed or changed, run `mvn clean`: stale AARs and classes stay behind)
changed=0
unpack "$BUILD/aar-files" "$BUILD/classes"
unpack "$BUILD/test-aar-files" "$BUILD/test-aar-classes"

# resource dirs and R packages of the main AARs (app res first: its values win)
res_args=(-S "$RES")
pkgs=()
[ -n "$EXTRA_APP_PKGS" ] && IFS=: read -r -a pkgs <<< "$EXTRA_APP_PKGS"
for f in "$BUILD"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  dir=$AAR_DIR/$(basename "$f" .aar)
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then   # an AAR needs an R class only if its R.txt lists symbols
    pkgs+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd: -)
asset_args=()
[ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")

# nothing changed since the last run: keep R.java (so javac need not recompile) and the apk
if [ "$changed" = 0 ] && [ -f "$APK" ] && [ -d "$GEN" ] && [ -f "$BUILD/.aapt-args" ] \
   && [ "$(cat "$BUILD/.aapt-args")" = "${res_args[*]} ${asset_args[*]} $extra" ] \
   && [ -z "$(find "$MANIFEST" "$RES" "$0" ${asset_args[1]:+"$ASSETS"} -newer "$APK" -print -quit 2>/dev/null)" ]; then
  echo "android-res: up to date"
  exit 0
fi

rm -rf "$GEN" "$APK"; mkdir -p "$GEN"
# -m: package dirs under -J; --auto-add-overlay: later -S dirs may add resources, not only override;
# -I: the API 29 framework (aapt can't read android-all); --extra-packages: same R in those packages
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$APK"
echo "${res_args[*]} ${asset_args[*]} $extra" > "$BUILD/.aapt-args"
echo "android-res: $(ls "$AAR_DIR" | wc -l) AARs, R in $(find "$GEN" -name R.java | wc -l) packages, $(du -k "$APK" | cut -f1) KiB resource apk"
