#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs, merges their classes into
# target/classes, runs Debian's aapt over the app's and the libraries' resources (R.java and the
# resource apk that Robolectric reads) and builds the native Core stand-in.
set -euo pipefail
target=$1 java_home=$2
mkdir --parents "$target/classes" "$target/generated-sources/r" "$target/native"
res=(-S src/main/res) packages=()
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  [[ $aar == */test-aars/* ]] && continue
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  # support-compat's attrs clash with androidx.core's, which cover them
  [[ -d $dir/res && ${aar##*/} != com.android.support.support-compat.aar ]] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" stubs/Core.c -o "$target/native/libCore.so"
