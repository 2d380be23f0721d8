#!/usr/bin/env python3
"""Brings files into the build as they compile. Starts from build-excludes.txt less the paths listed in the
given lists (files, folders or Ant patterns, one a line), builds into OUT_EXCLUDES's own build dir, adds each file
with a compile error (or each failing test class) to OUT_EXCLUDES, and repeats until the build passes.
Copy OUT_EXCLUDES over build-excludes.txt when it does.
usage: tools/build-loop.py OUT_EXCLUDES ROUNDS GOAL(compile|test) LIST [LIST...]"""
import re, sys, subprocess, os
root=os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
out=sys.argv[1]; rounds=int(sys.argv[2]) if len(sys.argv)>2 else 8; goal=sys.argv[3] if len(sys.argv)>3 else 'compile'
lines=open(root+'/build-excludes.txt').read().split('\n')
# the given lists
def glob_rx(p):
    rx=re.escape(p).replace(r'\*\*/','\x01').replace(r'\*\*','\x02').replace(r'\*','[^/]*').replace(r'\?','[^/]').replace('\x01','(.*/)?').replace('\x02','.*')
    return re.compile(rx+'$')
paths=set(); globs=[]
for f in sys.argv[4:]:
    if os.path.isfile(f):
        for l in open(f):
            l=l.split('#')[0].strip().rstrip('/')
            if not l: continue
            (globs.append(glob_rx(l)) if ('*' in l or '?' in l) else paths.add(l))
def inc(rel):
    q=rel
    while q:
        if q in paths: return True
        q=q.rsplit('/',1)[0] if '/' in q else ''
    return any(g.match(rel) for g in globs)
keep=[l for l in lines if not (l.strip() and not l.strip().startswith('#') and not l.strip().endswith('R.java') and inc(l.strip()))]
if os.path.isfile(out+'.added'):
    keep+= [l for l in open(out+'.added').read().split('\n') if l.strip()]
added=[]
def where(rel):
    for r in ('src/main/java/','stubs/','src/test/java/'):
        if os.path.exists(os.path.join(root,r,rel)): return r+rel
    return None
for i in range(rounds):
    open(out,'w').write('\n'.join(keep+added)+'\n')
    r=subprocess.run(f'cd {root} && MAVEN_OPTS="-Xmx8g" mvn -B -q {goal} -Dbuild.dir={out}.build -Dbuild.excludes={out} -Dkotlin.compiler.daemon=false',shell=True,capture_output=True,text=True)
    log=r.stdout+r.stderr
    open(out+'.log','w').write(log)
    bad=set()
    for m in re.finditer(r'file://[^ ]*/(?:src-build|test-build)/([^:]+):\d+:\d+',log):
        rel=m.group(1); t=('src/test/java/'+rel) if '/test-build/' in m.group(0) else where(rel)
        if t: bad.add(t)
    for m in re.finditer(r'/(?:src-build|test-build)/([^ :]+\.java):\[\d+',log):
        t=where(m.group(1)); 
        if t: bad.add(t)
    for m in re.finditer(r'<<< (?:FAILURE|ERROR)! -+ ?in ([\w.]+)',log):
        cls=m.group(1).replace('.','/')
        for ext in ('.kt','.java'):
            if os.path.exists(f'{root}/src/test/java/{cls}{ext}'): bad.add(f'src/test/java/{cls}{ext}')
    print(f'round {i}: rc={r.returncode} bad files={len(bad)}', flush=True)
    if r.returncode==0: print('OK'); break
    if not bad:
        print('failed without file errors; see', out+'.log'); break
    added+=sorted(bad)
    open(out+'.added','w').write('\n'.join(added)+'\n')
