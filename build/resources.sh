#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each unpacked AAR's classes on the class path
# (target/classes), packages the app's and the AARs' resources with Debian's aapt v1 into the .ap_
# that Robolectric reads and writes the R classes, and copies the listed sources (build/sources.txt).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}"); LIST=$(realpath -m "${2:-build/sources.txt}"); AARS=$T/aars; GENR=$T/generated-sources/r; SRC=$T/build-src
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $GENR
res=(); pkgs=()
for a in $AARS/*.aar; do
  d=${a%.aar}; [ -d "$d" ] && [ "$d" -nt "$a" ] || { rm -rf "$d"; unzip -qo "$a" -d "$d"; }
done
for d in $AARS/*/; do
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  # support 28.0.0 resources are androidx 1.0's under other package names: only androidx's are given
  # (percent has no androidx 1.0 twin served, so its own resources are given)
  case "$pkg" in android.support.percent) ;; android.support.*|android.arch.*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
    res+=(-S "$d/res")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.quanetia.android | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $GENR -F $T/app.ap_ --extra-packages "$extra"
# the project's own Manifest and analytics/ct_injections R classes compile from src/main/java: no twins
rm -f $GENR/com/quanetia/android/{Manifest.java,analytics/R.java,ct_injections/R.java}
# BuildConfig, as the Android build writes it for the analytics module (a release build)
mkdir -p $GENR/com/quanetia/analytics
printf 'package com.quanetia.analytics;\n\npublic final class BuildConfig {\n    public static final boolean DEBUG = false;\n}\n' > $GENR/com/quanetia/analytics/BuildConfig.java
rm -rf $SRC && mkdir -p $SRC
sed -e '/^\s*#/d' -e '/^\s*$/d' "$LIST" | (cd src/main/java && xargs -r cp --parents -t "$SRC")
# the backend stand-in's TLS key (tests trust it through javax.net.ssl.trustStore)
[ -f $T/backend.jks ] || keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=localhost -ext SAN=dns:localhost,ip:127.0.0.1 -keystore $T/backend.jks -storetype JKS \
  -storepass changeit -keypass changeit -noprompt 2>/dev/null
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/app.ap_
android_custom_package=com.quanetia.android
P
