#!/bin/sh
# Makes the AARs copied by maven-dependency-plugin usable by javac, aapt and Robolectric.
# usage (from the project base directory): sh src/build/aar.sh TARGET_DIR
#   TARGET/aar/*.aar       -> classes into TARGET/classes, res/ overlaid for aapt
#   TARGET/aar-test/*.aar  -> classes into TARGET/test-classes
#   aapt -> R.java in TARGET/generated-sources/r (app package, plus each AAR package
#           whose classes.jar refers to its own R) and the resource apk TARGET/resources.ap_
# Needs the Debian packages aapt, android-framework-res and unzip.
set -eu
t=$1

unpack() { # AAR CLASS_DIR: unzip AAR beside itself, its classes.jar and libs/*.jar into CLASS_DIR
  d=${1%.aar}
  rm -rf "$d"
  unzip -qo "$1" -d "$d"
  mkdir -p "$2"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}

for aar in "$t"/aar-test/*.aar; do
  if [ -f "$aar" ]; then unpack "$aar" "$t/test-classes"; fi
done

pkgs=
set --
for aar in "$t"/aar/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "$t/classes"
  d=${aar%.aar}
  if [ -d "$d/res" ]; then set -- "$@" -S "$d/res"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ] && [ -f "$d/classes.jar" ] &&
     unzip -p "$d/classes.jar" | grep -aq "$(echo "$pkg" | tr . /)/R\\$"; then
    case ":$pkgs:" in *":$pkg:"*) ;; *) pkgs=${pkgs:+$pkgs:}$pkg ;; esac
  fi
done

if [ -d src/main/assets ]; then set -- "$@" -A src/main/assets; fi  # assets go into the apk
mkdir -p "$t/generated-sources/r"
echo "aapt: library R packages: ${pkgs:-none}"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "$@" \
  ${pkgs:+--extra-packages "$pkgs"} \
  -J "$t/generated-sources/r" \
  -F "$t/resources.ap_"
