#!/usr/bin/env bash
# Android's part of the build, which Maven lacks: the classes of each AAR on the class path, R for the
# app and for the AARs whose code reads its own R (Debian's aapt, constant ids), the resource APK that
# Robolectric loads, and BuildConfig.
set -euo pipefail
target=$1; host=$2; extra=$3
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars; gen=$target/generated-sources/r; classes=$target/classes
rm -rf "$gen" "$aars/x"; mkdir -p "$gen" "$classes" "$aars/x"
bash "$base/build/unpack-classes.sh" "$aars" "$classes"
res=()
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  dir=$aars/x/$(basename "$aar" .aar)
  # The old support library is here for Glide 3's classes only; its resources would clash with AndroidX's.
  case $(basename "$aar") in support-*) continue ;; esac
  unzip -qo "$aar" 'res/*' -d "$dir" 2>/dev/null || true
  if [ -d "$dir/res" ]; then
    # aapt 1 rejects <id name=".."/> in values: write it as an item.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" \
  -F "$target/resources.ap_"
mkdir -p "$classes/com/android/tools" "$gen/com/sylarix/bodaxinyuan"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.sylarix.bodaxinyuan
PROPS
version=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
code=$(sed -n 's/.*android:versionCode="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
cat > "$gen/com/sylarix/bodaxinyuan/BuildConfig.java" <<JAVA
package com.sylarix.bodaxinyuan;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.sylarix.bodaxinyuan";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = $code;
  public static final String VERSION_NAME = "$version";
  public static final String HOST = "$host";
  public static final String RELEASE_DATE = "$(date -u +%Y/%m/%d)";
  public static final int IS_ENCRYP_URL = 0;
}
JAVA
# The release the stand-in backend serves for "check update": this package's APK as aapt wrote it, signed
# (v1, which the host reads) with a key made in the build dir; its certificate is the installed app's.
rel=$target/test-classes/backend; mkdir -p "$rel"
[ -f "$target/release.jks" ] || keytool -genkeypair -keystore "$target/release.jks" -storepass android -keypass android \
  -alias release -keyalg RSA -keysize 2048 -validity 10000 -dname "CN=Release" -noprompt >/dev/null
apksigner sign --ks "$target/release.jks" --ks-pass pass:android --v1-signing-enabled true --v4-signing-enabled false \
  --out "$rel/app-release.apk" "$target/resources.ap_"
keytool -exportcert -keystore "$target/release.jks" -storepass android -alias release -file "$rel/release.cer" >/dev/null 2>&1
