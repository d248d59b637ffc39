#!/usr/bin/env bash
# Unpacks the classes.jar of each .aar in $1 into the class folder $2; with $3 and $4 also runs
# aapt, writing R.java into $3 and the resource apk that Robolectric loads to $4.
set -e
aars=$1 classes=$2
mkdir -p "$classes"
for aar in "$aars"/*.aar; do
    [ -e "$aar" ] || continue
    tmp=$(mktemp -d)
    unzip -q -o "$aar" classes.jar -d "$tmp"
    unzip -q -o "$tmp/classes.jar" -d "$classes" -x 'META-INF/*'
    rm -rf "$tmp"
done
if [ -n "${3:-}" ]; then
    mkdir -p "$3"
    aapt package -f -m -J "$3" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
        -I /usr/share/android-framework-res/framework-res.apk \
        --extra-packages com.appeaser.sublimepickerlibrary:io.github.inflationx.calligraphy3:io.github.inflationx.viewpump \
        -F "$4"
fi
