#!/bin/bash
# Unpacks the AARs that Maven copied, links all resources with Debian's aapt (R classes in $3)
# and puts the AARs' classes beside the app's own (test AARs beside the tests).
set -e
target=$1 framework=$2 rdir=$3
res=() pkgs=()
explode() { # aar dir classes-dir
  rm -rf "$2"; mkdir -p "$2" "$3"
  unzip -qo "$1" -d "$2"
  [ -f "$2/classes.jar" ] && unzip -qo "$2/classes.jar" -d "$3" -x 'META-INF/*'
  for jar in "$2"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$3" -x 'META-INF/*'; done
  return 0
}
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  explode "$aar" "$dir" "$target/classes"
  if [ -d "$dir/res" ]; then
    # aapt1 knows only the long form of an id declaration.
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/test-aars/*.aar; do
  [ -f "$aar" ] && explode "$aar" "$target/test-aar/$(basename "$aar" .aar)" "$target/test-classes"
done
mkdir -p "$rdir"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" -J "$rdir" \
  -F "$target/resources.ap_" -S src/main/res "${res[@]}" -A src/main/assets --extra-packages "$extra"
