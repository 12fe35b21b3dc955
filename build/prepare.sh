#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, makes R and
# the resource package with Debian's aapt, compiles native-lib with gcc, and writes the stand-in
# content server's hosts file and certificate (see README).
set -euo pipefail
target=$1
aars=$target/aars
unpacked=$target/aar-unpacked
gen=$target/generated-sources/r
mkdir -p "$unpacked" "$gen" "$target/assets" "$target/classes" "$target/native" "$target/stub"

resargs=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  # classes.jar and libs/*.jar go straight into the output folder, which javac and surefire read.
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resargs+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

# The project's own native library (JNIDefine.shortToByte).
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
  -o "$target/native/libnative-lib.so" src/main/cpp/native-lib.c

# The code's host names reach the stand-in server on this machine through this hosts file.
printf "127.0.0.1 localhost\n${STUB_IP:-127.0.0.1} server.example api.example api-host.example login.example\n" > "$target/stub/hosts"
if [ ! -f "$target/stub/server.p12" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api-host.example \
    -ext SAN=dns:api-host.example -keystore "$target/stub/server.p12" -storetype PKCS12 \
    -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias stub -keystore "$target/stub/server.p12" -storepass changeit \
    -file "$target/stub/server.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file "$target/stub/server.cer" \
    -keystore "$target/stub/trust.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
# The stand-in server, compiled here so that the tests start it quickly.
javac -d "$target/stub/classes" stubs/server/ContentServer.java
