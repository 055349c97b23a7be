#!/bin/bash
# Android "build" steps that Maven can't do by itself:
#  1. unpack every AAR copied by maven-dependency-plugin (target/aar-files, target/aar-files-test)
#  2. put each AAR's classes.jar (+ libs/*.jar) into target/classes (test-only AARs: target/test-classes)
#  3. run aapt (v1) over src/main/res + every AAR's res/ -> R.java for the app and for every
#     library package that has resources (--extra-packages), and target/resources.ap_ for Robolectric
# usage: aar.sh <basedir> <builddir>
set -euo pipefail
BASE="$1"; OUT="$2"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # <aar dir with .aar files> <unpack root> <classes dir>
  local src="$1" root="$2" classes="$3" f d j
  mkdir -p "$root" "$classes"
  [ -d "$src" ] || return 0
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    d="$root/$(basename "$f" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    # exit code 11 = some of the listed members are absent (e.g. no libs/): fine
    unzip -qq -o "$f" -d "$d" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt >/dev/null 2>&1 \
      || [ $? -eq 11 ] || { echo "cannot unzip $f" >&2; exit 1; }
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      unzip -qq -o "$j" -d "$classes" || { echo "cannot unzip $j" >&2; exit 1; }
    done
  done
  rm -f "$classes"/META-INF/MANIFEST.MF "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA
}
# test scope also lists the main AARs: keep only test-only ones
if [ -d "$OUT/aar-files-test" ]; then
  for f in "$OUT"/aar-files-test/*.aar; do
    [ -e "$f" ] && [ -e "$OUT/aar-files/$(basename "$f")" ] && rm -f "$f"
  done
fi
unpack "$OUT/aar-files" "$OUT/aar" "$OUT/classes"
unpack "$OUT/aar-files-test" "$OUT/aar-test" "$OUT/test-classes"

# aapt v1 does not know the aapt2 shorthand <id name="x"/>: rewrite to <item type="id" name="x"/>
find "$OUT/aar" -path '*/res/values*' -name '*.xml' -exec \
  sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +

# aapt v1 also rejects a layout's reference to an id that the same file declares further down
find "$OUT/aar" -path '*/res/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
# material's time-picker dialog needs ConstraintLayout 2 (barrierMargin), whose attrs aapt v1 rejects; no screen uses it
rm -f "$OUT"/aar/com.google.android.material.material-*/res/layout*/material_timepicker_dialog.xml

GEN="$OUT/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
S_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$OUT"/aar/*/; do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    S_ARGS+=(-S "$d/res")
  fi
  # a library R class is needed only when the library has resources (non-empty R.txt)
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
# aapt v1 + API-29 framework-res lacks attrs added in API 30+ (androidx.core >= 1.7 uses android:lStar).
# Build a tiny "android" package holding them at their real public IDs; it must come BEFORE framework-res in -I.
PATCH="$OUT/framework-patch"
rm -rf "$PATCH"; mkdir -p "$PATCH/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$PATCH/AndroidManifest.xml"
cat > "$PATCH/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M "$PATCH/AndroidManifest.xml" -S "$PATCH/res" -F "$PATCH/framework-patch.apk"

PKGS+=(jp.quavalor.popinfo.sdk)  # the push SDK files import their own R
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
A_ARGS=()
[ -d "$BASE/src/main/assets" ] && A_ARGS=(-A "$BASE/src/main/assets")
[ -d "$OUT/assets" ] && A_ARGS+=(-A "$OUT/assets")  # jQuery from its webjar (pom: jquery-asset)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -I "$PATCH/framework-patch.apk" -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$OUT/resources.ap_" \
  --extra-packages "$EXTRA" 2>&1 \
  | { grep -vE 'ResourceType W .*(entry index\(1607\)|typeSpec entry count inconsistent)' || true; }
# (those warnings are expected: the patch's attr type is longer than framework-res's)
echo "aapt: $(( ${#S_ARGS[@]} / 2 )) res dirs; R for: $EXTRA"
