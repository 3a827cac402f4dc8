#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes, and
# links the app's resources with theirs through Debian's aapt into target/resources.ap_ and R.
set -e
cd "$(dirname "$0")/../.."
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r
res=()
pkgs=()
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in $d/classes.jar $d/libs/*.jar; do
        [ -f "$j" ] && unzip -qqo "$j" -d $t/classes -x 'META-INF/*'
    done
    if [ -d $d/res ]; then
        # aapt v1 takes no <id> tag in values files
        find $d/res -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S $d/res)
        pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
