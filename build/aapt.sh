#!/usr/bin/env bash
# Makes R (app package + extra packages + every AAR with resources), R2 for the ButterKnife binders,
# and the resource package that Robolectric loads, with Debian's aapt against framework-res.apk.
# usage: aapt.sh <project root> <target dir> <app package> <extra packages, ':'-separated>
set -euo pipefail
root=$1; target=$2; pkg=$3; extra=$4
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aar-res
rm -rf "$aars"; mkdir -p "$aars" "$target/generated-sources/r"
for f in "$target"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d=$aars/$(basename "$f" .aar)
  unzip -qo "$f" 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
done
args=(); packages=$extra
for d in "$aars"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # patches for aapt 1: a. <id name=x/> b. android: attrs with a format c. "@id/ in layouts
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && packages="$packages:$p"
  fi
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${args[@]}" -I "$framework" -A "$root/src/main/assets" \
  -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/resources.ap_"
# R2: the same constants under the name ButterKnife's binders use
for p in ${extra//:/ }; do
  dir=$target/generated-sources/r/${p//.//}
  sed -e 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done
