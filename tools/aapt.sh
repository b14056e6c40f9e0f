#!/bin/sh
# Called by the pom (generate-sources): puts the classes of every AAR on the class path, rewrites the
# AARs' resources for Debian's aapt (v1, framework API 29) and runs aapt over src/main/res and them,
# which writes R for the app, for each R package in $2 and for each AAR, and target/resources.ap_.
set -e
target=$1
extra=$2
base=$(dirname "$0")/..
framework=/usr/share/android-framework-res/framework-res.apk
if [ ! -x /usr/bin/aapt ] || [ ! -f $framework ] || ! command -v unzip >/dev/null; then
    echo "Needs Debian's aapt, framework-res.apk and unzip: apt-get install -y aapt android-framework-res unzip" >&2
    exit 1
fi

unpack() { # $1 folder of .aar files, $2 where their classes go
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -f "$aar" ] || continue
        dir=${aar%.aar}
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
            # Kotlin finds a library's top-level functions through its module file
            [ -f "$jar" ] && unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$2" >/dev/null 2>&1 || true
        done
    done
    return 0
}
unpack "$target/aar" "$target/classes"
# ARouter names the support library; AndroidX stands in its place
python3 "$base/tools/jetify.py" "$target/classes/com/alibaba/android/arouter"
unpack "$target/aar-test" "$target/test-classes"

res_args=""
assets_args=""
packages=""
for dir in $(ls -d "$target"/aar/*/ | sort); do
    res=${dir}res
    if [ -d "$res" ]; then
        # a. aapt2's <id> tag
        find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]+)"[[:space:]]*/>#<attr name="\1"/>#g' \
            -e 's#<attr name="(android:[^"]+)" format="[^"]*"[[:space:]]*/>#<attr name="\1"/>#g' \
            -e 's#<dimen name="([^"]+)">([-0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' \
            -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
        # c. forward references to ids outside values
        find "$res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        # e. API 30+ variants
        find "$res" -maxdepth 1 -type d \( -name '*-v3?' -o -name '*-v4?' \) -exec rm -rf {} +
        # g. aapt2 macros, all of the form <macro name="X">V</macro>
        macros=$(find "$res" -path '*/values*' -name '*.xml' -exec grep -ho '<macro name="[^"]*">[^<]*</macro>' {} + || true)
        if [ -n "$macros" ]; then
            script=$(echo "$macros" | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1"|\2"|g;s|@macro/\1<|\2<|g;#')
            find "$res" -name '*.xml' -exec sed -i -E -e "$script" -e 's#<macro name="[^"]*">[^<]*</macro>##g' {} +
        fi
        res_args="$res_args -S $res"
    fi
    [ -d "${dir}assets" ] && assets_args="$assets_args -A ${dir}assets"
    if [ -s "${dir}R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done
packages="${packages#:}:$extra"
packages="${packages#:}"

mkdir -p "$target/generated-sources/r"
[ -d "$base/src/main/assets" ] && assets_args="-A $base/src/main/assets$assets_args"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I $framework \
    -S "$base/src/main/res" $res_args $assets_args \
    --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"
