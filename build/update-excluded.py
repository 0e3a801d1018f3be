#!/usr/bin/env python3
"""Recomputes build/excluded.txt: starts from every file of src/main/java (or, with --keep, from
the current list), compiles, leaves out each file with a compile error, and repeats until the
build compiles. Lines with a "# reason" stay out for good. Run from the project root:
python3 build/update-excluded.py [--keep]"""
import re, subprocess, sys

LIST = "build/excluded.txt"
HEAD = "# files of src/main/java left out of the build: they don't compile yet (see README)\n"
ERR = re.compile(r"^\[ERROR\] (?:File being compiled: )?/\S*?/target/build-src/(\S+?\.(?:kt|java))")

def read(for_good=False):
    try:
        return {l.strip() for l in open(LIST) if l.strip() and not l.startswith("#")
                and (not for_good or "#" in l)}
    except FileNotFoundError:
        return set()

def write(files):
    with open(LIST, "w") as f:
        f.write(HEAD + "".join(p + "\n" for p in sorted(files)))

excluded = read() if "--keep" in sys.argv else read(for_good=True)
while True:
    write(excluded)
    out = subprocess.run(["mvn", "-B", "-o", "-q", "compile"], capture_output=True, text=True).stdout
    bad = {m.group(1) for line in out.splitlines() for m in [ERR.match(line)] if m}
    print(f"excluded {len(excluded)}, failing now {len(bad)}", flush=True)
    if not bad:
        if "BUILD FAILURE" in out or "[ERROR]" in out:
            print(out[-3000:])
            sys.exit(1)
        break
    excluded |= bad
