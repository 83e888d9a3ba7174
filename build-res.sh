# Packs res/ with the support AARs' res into target/resources.ap_, writes the R classes,
# unzips the AARs' classes and builds the native game stand-in (stubs/native/game.c).
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/native $T/test-classes/com/android/tools
S="-S src/main/res"
for a in $T/aar/*.aar; do d=${a%.aar}; [ -d "$d" ] || unzip -q -o "$a" -d "$d"; done
PK="com.helpshift"
for d in $T/aar/*/; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  PK="$PK:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --custom-package com.zenranex.joysdk --extra-packages "$PK" -F $T/resources.ap_
for d in $T/aar/*/; do case $d in *monitor*|*espresso*) o=$T/test-classes;; *) o=$T/classes;; esac; unzip -o -q "$d/classes.jar" -d $o; done
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I$JH/include -I$JH/include/linux -o $T/native/libgame.so stubs/native/game.c
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenranex.joysdk
P
