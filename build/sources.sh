#!/usr/bin/env bash
# Links the sources the build compiles into target/src-main: src/main/java and the stand-ins' source folders under
# stubs/ (all but stubs/server, which the tests compile), less the first-commit files listed in build/excluded.txt.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
out=target/src-main
rm -rf "$out"; mkdir -p "$out"
excluded=$(grep -v '^#' build/excluded.txt | sed '/^$/d' || true)
link() { # $1 root, $2 file relative to it
  mkdir -p "$out/$(dirname "$2")"
  ln -sf "$PWD/$1/$2" "$out/$2"
}
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
  grep -qxF "$f" <<<"$excluded" && continue
  link src/main/java "$f"
done
for root in stubs/*/; do
  [ "$root" = stubs/server/ ] && continue
  (cd "$root" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
    link "${root%/}" "$f"
  done
done
