#!/usr/bin/env bash
# Runs from the project root in generate-sources. Links into target/src, the one source root that kotlinc
# and javac compile, every .kt/.java file under the paths given as arguments (relative to src/main/java;
# a path may be a folder or a file; "!path" leaves that path out again), then everything under stubs/.
set -euo pipefail
S=src/main/java; T=target/src
rm -rf $T; mkdir -p $T
link() { mkdir -p "$T/$(dirname "$2")"; ln -sf "$PWD/$1/$2" "$T/$2"; }
set -f
for p in $*; do
  [ -n "$p" ] || continue
  case "$p" in
    !*) rm -rf "${T:?}/${p#!}" ;;
    *) (cd $S && find "$p" -name '*.kt' -o -name '*.java') | while read -r f; do link $S "$f"; done ;;
  esac
done
[ -d stubs ] && (cd stubs && find . -name '*.kt' -o -name '*.java') | while read -r f; do link stubs "${f#./}"; done
exit 0
