#!/bin/sh
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied into target/aars,
# puts their classes on the class path, links the app's, the stand-ins' and the libraries'
# resources with aapt (R.java and target/resources.ap_ for Robolectric), and writes each library's
# own R class with the app's ids.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/rtxt
mkdir -p $T/aar $T/rtxt $T/classes $T/generated-sources/r $T/symbols
RES=""
for a in $T/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $T/classes
    done
    [ -d "$d/res" ] && RES="$RES -S $d/res"
    if [ -s "$d/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        cat "$d/R.txt" >> "$T/rtxt/$pkg"
    fi
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res -S stubs/res $RES \
    -J $T/generated-sources/r --output-text-symbols $T/symbols -F $T/resources.ap_
for f in $T/rtxt/*; do
    pkg=$(basename "$f")
    dir=$T/generated-sources/r/$(echo "$pkg" | tr . /)
    mkdir -p "$dir"
    # each name that the library's R.txt lists, with the value that the app's R.txt gives it
    awk 'NR == FNR { v[$2 " " $3] = $0; next } !seen[$2 " " $3]++ && ($2 " " $3) in v { print v[$2 " " $3] }' \
        $T/symbols/R.txt "$f" | sort -s -k2,2 | awk -v pkg="$pkg" '
        BEGIN { print "package " pkg ";\npublic final class R {" }
        $2 != t { if (t) print "}"; t = $2; print "public static final class " t " {" }
        { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); print "public static final " $1 " " $3 " = " v ";" }
        END { if (t) print "}"; print "}" }' > "$dir/R.java"
done
