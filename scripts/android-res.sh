#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied into
# target/aar, makes R and the resource apk with Debian's aapt, writes Robolectric's
# test_config.properties, and makes the TLS key, trust store and hosts file that point the
# app's shop host names at the server replacement on this machine.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."

res_args=()
packages=()
unpack() { # $1 aar, $2 classes dir
    local dir="$target/aar/x/$(basename "$1" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -q -o "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'; done
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
}
for aar in "$target"/aar/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do unpack "$aar" "$target/test-classes"; done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.calroza.avemartapp
EOF

tls="$target/tls"
hosts="www.shop.example shop.example www.store.example store.example"
if [ ! -f "$tls/trust.p12" ]; then
    mkdir -p "$tls"
    keytool -genkeypair -keystore "$tls/shop.p12" -storetype PKCS12 -storepass changeit -alias shop \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.shop.example \
        -ext "SAN=$(printf 'dns:%s,' $hosts)dns:localhost" 2>/dev/null
    keytool -exportcert -keystore "$tls/shop.p12" -storepass changeit -alias shop -file "$tls/shop.cer" 2>/dev/null
    keytool -importcert -noprompt -keystore "$tls/trust.p12" -storetype PKCS12 -storepass changeit \
        -alias shop -file "$tls/shop.cer" 2>/dev/null
fi
echo "127.0.0.1 $hosts localhost" > "$tls/hosts"
