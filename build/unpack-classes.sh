#!/usr/bin/env bash
# Unpacks the classes.jar of every AAR in $1 into the class directory $2 (Maven puts no AAR on a class path).
set -euo pipefail
aars=$1; out=$2
mkdir -p "$out"
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  unzip -qo "$aar" classes.jar -d "$aars/tmp" 2>/dev/null || continue
  unzip -qo "$aars/tmp/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
  rm -rf "$aars/tmp"
done
