#!/bin/sh
# The Android part of the Maven build (generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes on the class path
# (target/classes), makes R for the app, org.zalrano.comic.common and every AAR with resources
# (aapt), and compiles stubs/native into target/native/libsignature.so (gcc).
# Arguments: framework-res.apk, java.home.
set -e
framework_res=$1
java_home=$2
t=target

mkdir -p $t/classes $t/aar $t/generated-sources/r $t/native
res_args=""
packages=""
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d $t/classes -x 'META-INF/*'
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args="$res_args -S $dir/res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages$pkg:"
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res $res_args \
    -I "$framework_res" \
    -J $t/generated-sources/r \
    -F $t/resources.ap_ \
    --extra-packages "${packages}org.zalrano.comic.common"

gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o $t/native/libsignature.so stubs/native/signature.c
