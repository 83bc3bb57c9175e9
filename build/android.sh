#!/usr/bin/env bash
# Android side of the build: unpacks the AARs Maven copied to $B/aars, puts their classes on the
# class path, and runs Debian's aapt once over the app's and the AARs' resources. That makes R.java
# for every package the code reads R from (one run, so the ids agree) and the resource APK that
# Robolectric loads (test_config.properties points at it).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
B=${1:-$root/target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$B/aar" "$B/classes" "$B/test-classes" "$B/generated-sources/r"

res_args=() pkgs=()
for aar in "$B"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$B/aar/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ] || [ "$0" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    dest="$B/classes"; case "$name" in monitor-*) dest="$B/test-classes";; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*' && unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$dest" 2>/dev/null || true
    done
    touch "$dir/.done"
  fi
  case "$name" in monitor-*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# the app's own library packages that read R
pkgs+=(com.solrarix.red.wallet com.solrarix.red.common com.solrarix.red.adlib)
extra=$(IFS=:; echo "${pkgs[*]}")

manifest="$root/src/main/AndroidManifest.xml"
stamp="$B/resources.stamp"
if [ ! -f "$stamp" ] || [ -n "$(find "$root/src/main/res" "$root/src/main/assets" "$manifest" "$root/build/android.sh" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
  rm -rf "$B/generated-sources/r"; mkdir -p "$B/generated-sources/r"
  aapt package -f -m --auto-add-overlay --non-constant-id -M "$manifest" -S "$root/src/main/res" "${res_args[@]}" \
    "${assets[@]}" -I "$FRAMEWORK" -J "$B/generated-sources/r" --extra-packages "$extra" -F "$B/resources.apk"
  touch "$stamp"
fi

cfg="$B/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$manifest
android_resource_apk=$B/resources.apk
android_merged_assets=$root/src/main/assets
android_custom_package=com.qgame.qhongbao
CFG
