#!/bin/bash
set -e
out=target/generated-sources/r
mkdir -p $out target/classes target/aar
res=() pkgs=()
for aar in $(tr ':' ' ' < target/aars.txt); do
  dir=target/aar/$(basename $aar .aar)
  unzip -qo $aar -d $dir
  for jar in $dir/classes.jar $dir/libs/*.jar; do
    [ -f $jar ] && unzip -qo $jar -x 'META-INF/*' -d target/classes
  done
  [ -d $dir/res ] && res+=(-S $dir/res)
  [ -s $dir/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages $(IFS=:; echo "${pkgs[*]}") -J $out -F target/resources.ap_
