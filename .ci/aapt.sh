#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar into target/aar-x/<name>, puts its classes into
# target/classes, and runs Debian's aapt over the app's resources and every AAR's, writing the R
# classes (the app's and each library's) and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; mkdir -p $t/classes $t/aar-x $t/generated-sources/r
res=(); pkgs=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar); x=$t/aar-x/$name
  if [ ! -d "$x" ]; then
    mkdir -p "$x" && unzip -qo "$aar" -d "$x"
  fi
  if [ -f "$x/classes.jar" ]; then
    unzip -qo "$x/classes.jar" -d $t/classes || [ $? -eq 11 ]
  fi
  # androidx.core (for Fresco's classes) repeats support-compat's resources: its classes only.
  case $name in androidx.*) continue;; esac
  [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] && res+=(-S "$x/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
